#!/usr/bin/env bash
# Stops the Parse Server and PostgreSQL that server/start.sh started.
cd "$(dirname "$0")"
[ ! -f server.pid ] || kill "$(cat server.pid)" 2>/dev/null
rm -f server.pid
PG_DIR=${PG_DIR:-/tmp/meetyou-pg}
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$PG_BIN/pg_ctl" -D "$PG_DIR" stop; else "$PG_BIN/pg_ctl" -D "$PG_DIR" stop; fi
