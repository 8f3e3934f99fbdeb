#!/usr/bin/env bash
# Starts the web application (003/004 servlets) in Jetty (jetty-maven-plugin, jetty:run) over HTTPS on
# 127.0.0.1:<https port>, with the storage RMI stand-in and the one-time-key (HIC) stand-in.
# Usage: src/main/jetty/run-webapp.sh [<https port> [<HIC port> [<build folder>]]]   (defaults 8443, 18080, target)
# The installation root is a fresh copy of dkc200/ in <build folder>/webapp, with the port manager
# stand-in (supervisor/portmanager) beside it; like the real server, Jetty runs four folders below
# that root (wk/<dkc id>/dkc200/san), where ../../../../supervisor/portmanager/getmappportno.bat is.
set -euo pipefail
cd "$(dirname "$0")/../../.."
project=$(pwd)
port=${1:-8443}
hicport=${2:-18080}
build=${3:-target}
root=$project/$build/webapp
base=$root/wk/834000412345/dkc200/

mvn -q -DbuildDir="$build" -Dmaven.test.skip=true compile dependency:build-classpath \
  -Dmdep.includeScope=runtime -Dmdep.outputFile="$project/$build/webapp-classpath.txt"
rm -rf "$root"
mkdir -p "$root/jetty/logs"
cp -r dkc200/. "$root/"
cp -r stubs/supervisor "$root/"
printf 'MAPPWebServerHttps=%s\n' "$port" > "$root/supervisor/portmanager/portno.properties"
mkdir -p "${base}san/sn2/sn2files/configure"
cp stubs/bin/update.bat "${base}san/sn2/sn2files/configure/"
keytool -genkeypair -keystore "$root/jetty.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias jetty -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 >/dev/null 2>&1

stubs/rmi/storage-rmi-server.sh "$root" stubs/rmi/storage-state.properties "$build/classes" &
rmi=$!
java -cp "$build/classes:$(cat "$build/webapp-classpath.txt")" stubs.hic.HicServer "$hicport" &
hic=$!
trap 'kill $rmi $hic 2>/dev/null' EXIT

cd "${base}san"
mvn -f "$project/pom.xml" -DbuildDir="$build" -Dmaven.test.skip=true jetty:run \
  -Dlanvivan.https.port="$port" -Dlanvivan.keystore="$root/jetty.p12" -Dcatalina.base="$root/jetty" \
  -DSN_BasePath="$base" -DCmn_BasePath="$base" -DSN_DataPath="${base}san/SN2/SN2Files/" \
  -DSN_HIC_URL="http://127.0.0.1:$hicport/hic"
