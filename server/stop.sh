#!/usr/bin/env bash
# Stops the Parse Server and PostgreSQL that server/start.sh started.
cd "$(dirname "$0")"
[ ! -f server.pid ] || kill "$(cat server.pid)" 2>/dev/null
rm -f server.pid
. ./postgres.sh
as_postgres "$PG_BIN/pg_ctl" -D "$PG_DIR" stop
