#!/usr/bin/env bash
# Builds CasinoCenter and starts it for a person: the stand-in account server, then the emulator window.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
java -cp target/classes server.StandInServer 18080 &
trap 'kill $!' EXIT
java -cp target/dependency/microemulator.jar:target/classes org.microemu.app.Main \
  --resizableDevice 240 320 --appclasspath target/CasinoCenter.jar --propertiesjad CasinoCenter.jad game.GameMIDlet
