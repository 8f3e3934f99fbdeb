#!/usr/bin/env bash
# Stand-in for the storage system's RMI server (stubs.rmi.StorageRmiServer; it replaces the
# service processor's storage-management server, which cannot be had here).
# Usage: storage-rmi-server.sh <layout root> [<state file>] [<classes dir>]
#   <layout root>  a copy of dkc200/ (holding wk/<dkc id>/dkc200/...); never the tracked folder
#   <state file>   the storage's users (default: storage-state.properties next to this script)
#   <classes dir>  the build's classes (default: target/classes)
# Like the real server it is installed under the DKC200 folder (rmiserver/lib) and runs from
# rmiserver/bin there; its key store (san/htdocs/san/RsdRmiSSLkey_2010Security) is made on the
# first start. The registry port is the one of dkcman/cnf/env.properties.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$1" && pwd)
state=$(cd "$(dirname "${2:-$here/storage-state.properties}")" && pwd)/$(basename "${2:-storage-state.properties}")
classes=$(cd "${3:-$here/../../target/classes}" && pwd)
dkc=$(ls -d "$root"/wk/*/dkc200 | head -1)

mkdir -p "$dkc/rmiserver/lib" "$dkc/rmiserver/bin" "$dkc/san/htdocs/san"
rm -rf "$dkc/rmiserver/lib/classes"
cp -r "$classes" "$dkc/rmiserver/lib/classes"
key="$dkc/san/htdocs/san/RsdRmiSSLkey_2010Security"
if [ ! -f "$key" ]; then
  # the key store password is the literal the socket factories hold
  keytool -genkeypair -keystore "$key" -storetype JKS -storepass KEYSTORE_PASSWORD_PLACEHOLDER \
    -keypass KEYSTORE_PASSWORD_PLACEHOLDER -alias rmiserver -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=127.0.0.1 >/dev/null 2>&1
fi
cd "$dkc/rmiserver/bin"
exec java -cp "$dkc/rmiserver/lib/classes" stubs.rmi.StorageRmiServer "$dkc/dkcman/cnf/env.properties" "$state"
