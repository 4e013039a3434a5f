#!/usr/bin/env bash
# Stand-in setting: makes, when absent, the certificate that stubs/StubServer.java presents for the
# host names in stubs/hosts, and the trust store that the test JVM is given for it.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stub
[ -f "$dir/trust.p12" ] && exit 0
mkdir -p "$dir"
names=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127\.' | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keyalg RSA -keysize 2048 -alias stub -dname CN=aurorafm-stub -validity 3650 -ext "SAN=$names" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass aurorafm -keypass aurorafm
keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass aurorafm -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass aurorafm
