#!/usr/bin/env bash
# Starts a key-management (KMIP over TLS) server for the wizard controllers: Debian's pykmip-server
# (package python3-pykmip), on a free loopback port, with a test CA, a server certificate and a
# client certificate (PKCS#12, password "changeit") made with openssl in <dir>.
# Usage: kmip-server.sh <dir>      prints "KMIP ready <port>" and runs until killed
# The client settings are then: SN_KMS_Type=KMIP SN_KMS_PrimaryHost=127.0.0.1 SN_KMS_PrimaryPort=<port>
#   SN_KMS_ClientCertificate=<dir>/client.p12 SN_KMS_ClientCertificatePassword=changeit
#   SN_KMS_RootCertificate=<dir>/ca.pem
set -euo pipefail
dir=$(mkdir -p "$1" && cd "$1" && pwd)
cd "$dir"
rm -rf policies pykmip.db server.log
mkdir -p policies
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 30 -subj "/CN=KMIP Test CA" 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout server.key -out server.csr -subj "/CN=127.0.0.1" 2>/dev/null
printf 'subjectAltName=IP:127.0.0.1\nextendedKeyUsage=serverAuth\n' > server.ext
openssl x509 -req -in server.csr -CA ca.pem -CAkey ca.key -CAcreateserial -out server.pem -days 30 -extfile server.ext 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout client.key -out client.csr -subj "/CN=sn2" 2>/dev/null
printf 'extendedKeyUsage=clientAuth\n' > client.ext
openssl x509 -req -in client.csr -CA ca.pem -CAkey ca.key -CAcreateserial -out client.pem -days 30 -extfile client.ext 2>/dev/null
openssl pkcs12 -export -in client.pem -inkey client.key -out client.p12 -passout pass:changeit
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
cat > server.conf <<CONF
[server]
hostname=127.0.0.1
port=$port
certificate_path=$dir/server.pem
key_path=$dir/server.key
ca_path=$dir/ca.pem
auth_suite=TLS1.2
policy_path=$dir/policies
enable_tls_client_auth=True
logging_level=INFO
database_path=$dir/pykmip.db
CONF
pykmip-server -f "$dir/server.conf" -l "$dir/server.log" > "$dir/server.out" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT TERM INT
for i in $(seq 1 100); do
  if grep -q "Starting connection service" "$dir/server.log" 2>/dev/null; then
    echo "KMIP ready $port"
    wait $server
    exit $?
  fi
  kill -0 $server 2>/dev/null || { cat "$dir/server.out"; exit 1; }
  sleep 0.2
done
echo "pykmip-server did not start"; cat "$dir/server.out"; exit 1
