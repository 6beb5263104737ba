#!/usr/bin/env bash
# Builds and runs the server replacement on 127.0.0.1.
#   bash stubs/server/run.sh [PORT]                in the foreground (default 8765); Ctrl-C stops it
#   bash stubs/server/run.sh --background PORT     for the build: starts it, waits until it answers and
#                                                  leaves it running until the calling process (Maven) ends
# The AES key is the pom's aes.key property (AES_KEY overrides it); the log goes to stdout, or in the
# background to target/server/server.log.
set -euo pipefail
S="$(cd "$(dirname "$0")" && pwd)"; B="$S/../.."; T="$B/target/server"
bg=""; if [ "${1:-}" = --background ]; then bg=1; shift; fi
PORT="${1:-8765}"
KEY="${AES_KEY:-$(sed -n 's:.*<aes.key>\([^$]*\)</aes.key>.*:\1:p' "$B/pom.xml" | head -1)}"
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar}"
mkdir -p "$T/classes"
javac -nowarn -encoding UTF-8 -d "$T/classes" -cp "$GSON" "$S"/src/server/*.java
CMD=(java -Daes.key="$KEY" -cp "$T/classes:$GSON" server.Server "$PORT" "$S/data")
[ -n "$bg" ] || exec "${CMD[@]}"
"${CMD[@]}" "$PPID" > "$T/server.log" 2>&1 < /dev/null &
for i in $(seq 1 100); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then exit 0; fi
    sleep 0.1
done
echo "server did not start; see $T/server.log" >&2
exit 1
