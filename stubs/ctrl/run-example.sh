#!/usr/bin/env bash
# Runs the wizard-controller example stubs.ctrl.SJctrWizardClientExample (it plays the part of the
# GUI client, which is not in the project) with the storage RMI stand-in and a key-management server
# (kmip-server.sh: Debian's pykmip-server), in a fresh copy of dkc200/ under <build folder>/ctrl-example.
# Usage: stubs/ctrl/run-example.sh <user> <password> <job> [args]    e.g. maintenance maint-pass hardware
# The build folder is $CTRL_BUILD (default target).
set -euo pipefail
cd "$(dirname "$0")/../.."
project=$(pwd)
build=${CTRL_BUILD:-target}
root=$project/$build/ctrl-example
base=$root/wk/834000412345/dkc200/

mvn -q -DbuildDir="$build" -Dmaven.test.skip=true compile dependency:build-classpath \
  -Dmdep.includeScope=runtime -Dmdep.outputFile="$project/$build/ctrl-classpath.txt"
rm -rf "$root"
mkdir -p "$root/container/logs"
cp -r dkc200/. "$root/"
mkdir -p "${base}san/sn2/sn2files/configure"
cp stubs/bin/update.bat "${base}san/sn2/sn2files/configure/"
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
printf 'com.hitachi.lanvivan.registry.privateport=%s\n' "$port" > "${base}dkcman/cnf/env.properties"

stubs/rmi/storage-rmi-server.sh "$root" stubs/rmi/storage-state.properties "$build/classes" > "$root/rmi.log" 2>&1 &
rmi=$!
stubs/ctrl/kmip-server.sh "$root/kmip" > "$root/kmip.log" 2>&1 &
kms=$!
trap 'kill $rmi $kms 2>/dev/null' EXIT
for i in $(seq 1 150); do
  grep -q "StorageRmiServer ready" "$root/rmi.log" && grep -q "KMIP ready" "$root/kmip.log" && break
  sleep 0.2
done
kmsport=$(sed -n 's/^KMIP ready //p' "$root/kmip.log")

java -cp "$build/classes:$(cat "$build/ctrl-classpath.txt")" \
  -DSN_BasePath="$base" -DCmn_BasePath="$base" -DSN_DataPath="${base}san/SN2/SN2Files/" \
  -Dcatalina.base="$root/container" \
  -DSN_KMS_Type=KMIP -DSN_KMS_PrimaryHost=127.0.0.1 -DSN_KMS_PrimaryPort="$kmsport" \
  -DSN_KMS_ClientCertificate="$root/kmip/client.p12" -DSN_KMS_ClientCertificatePassword=changeit \
  -DSN_KMS_RootCertificate="$root/kmip/ca.pem" \
  stubs.ctrl.SJctrWizardClientExample "$@"
