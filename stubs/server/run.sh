#!/usr/bin/env bash
# Compiles and starts the stand-in server (JDK only). Options: --port N (default 8443), --dir DIR
# (where the certificate, server.crt, and the trust store, truststore.p12, are written).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="${STUB_SERVER_CLASSES:-$here/../../target/stub-server-classes}"
mkdir -p "$out"
javac -nowarn -encoding UTF-8 -d "$out" "$here"/src/stubserver/*.java
exec java -cp "$out" stubserver.StubServer "$@"
