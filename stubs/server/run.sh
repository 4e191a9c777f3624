#!/usr/bin/env bash
# Backend stand-in for the app's server: compiles stubs/server with javac and starts it on 127.0.0.1
# (HTTP 8620, websockets 8621, or the two ports given as arguments). Needs the jars in ~/.m2 that the
# app's pom already fetches (gson, Java-WebSocket, slf4j-api).
set -euo pipefail
cd "$(dirname "$0")/../.."
M2=${M2_REPO:-$HOME/.m2/repository}
CP=$M2/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
CP=$CP:$M2/org/java-websocket/Java-WebSocket/1.5.3/Java-WebSocket-1.5.3.jar
CP=$CP:$(ls "$M2"/org/slf4j/slf4j-api/*/slf4j-api-*.jar | head -1)
OUT=target/stub-server
rm -rf "$OUT"; mkdir -p "$OUT"
javac --release 17 -d "$OUT" -cp "$CP" $(find stubs/server/src/main/java -name '*.java')
exec java -cp "$OUT:$CP" stubserver.StubServer "$@"
