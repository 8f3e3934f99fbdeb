#!/bin/sh
# Stand-in for the producer of captive-bundle update packages (outside the project). It builds a
# package the way SJcmdGetCaptiveBundleVersion and SJcmdUploadCaptiveBundleFile unpack it:
#   captivebundle.zip      the given folder's captivebundle/ (with captivebundle/cb.inf), zipped
#   captivebundle.zip.sig  its SHA-256 signature, made with app-signing-key.pem (public half: the
#                          shipped san/SN2/SN2Files/data/base/air/conf/app.dat)
# both zipped as app-dgst.zip and encrypted (aes-256-cbc, -md sha256) with the passphrase that
# SJcOpenSSLUty assembles: its placeholder parts followed by the product type.
# usage: make-cb-update.sh <folder holding captivebundle/> <output file> [product type, default 88]
# SIGNING_KEY=<pem> signs with another key (a package whose signature does not match app.dat).
set -e
src=$1
out=$2
type=${3:-88}
key=${SIGNING_KEY:-$(dirname "$0")/app-signing-key.pem}
[ -d "$src/captivebundle" ] && [ -n "$out" ] || { echo "usage: $0 <folder holding captivebundle/> <output file> [product type]" >&2; exit 1; }
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT
(cd "$src" && jar --create --no-manifest --file "$work/captivebundle.zip" captivebundle)
openssl dgst -sha256 -sign "$key" -out "$work/captivebundle.zip.sig" "$work/captivebundle.zip"
(cd "$work" && jar --create --no-manifest --file app-dgst.zip captivebundle.zip captivebundle.zip.sig)
pass='<PASSWORD_PART_1><PASSWORD_PART_2><PASSWORD_PART_3><PASSWORD_PART_4><PASSWORD_PART_5><PASSWORD_TAIL>'
pass=$pass'<PASSWORD_PART_A1><PASSWORD_PART_A2><PASSWORD_PART_A3><PASSWORD_PART_A4><PASSWORD_PART_A5>'
pass=$pass'<PASSWORD_PART_B1><PASSWORD_PART_B2><PASSWORD_PART_B3><PASSWORD_PART_B4><PASSWORD_PART_B5><PASSWORD_PART_B6>'
printf '%s%s\n' "$pass" "$type" | openssl enc -aes-256-cbc -md sha256 -in "$work/app-dgst.zip" -out "$out" -pass stdin 2>/dev/null
