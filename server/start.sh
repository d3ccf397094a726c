#!/usr/bin/env bash
# Starts PostgreSQL (data folder $PG_DIR, 127.0.0.1:5433) and the Parse Server (127.0.0.1:1337) in the
# background, and loads the sample data into an empty database. server/stop.sh stops both.
set -eu
cd "$(dirname "$0")"
. ./postgres.sh
psql_pg() { as_postgres "$PG_BIN/psql" -h 127.0.0.1 -p 5433 -d postgres -tAc "$1"; }

if [ ! -f "$PG_DIR/PG_VERSION" ]; then
  mkdir -p "$PG_DIR"
  [ "$(id -u)" != 0 ] || chown postgres "$PG_DIR"
  as_postgres "$PG_BIN/initdb" -D "$PG_DIR" -A trust >/dev/null
fi
as_postgres "$PG_BIN/pg_ctl" -D "$PG_DIR" status >/dev/null || as_postgres "$PG_BIN/pg_ctl" -D "$PG_DIR" \
  -l "$PG_DIR/log" -w -o "-c listen_addresses=127.0.0.1 -c port=5433 -c unix_socket_directories=$PG_DIR" start
[ -n "$(psql_pg "SELECT 1 FROM pg_roles WHERE rolname = 'meetyou'")" ] || psql_pg "CREATE ROLE meetyou LOGIN"
[ -n "$(psql_pg "SELECT 1 FROM pg_database WHERE datname = 'meetyou'")" ] || psql_pg "CREATE DATABASE meetyou OWNER meetyou"

[ -d node_modules ] || npm ci --ignore-scripts --no-audit --no-fund
if curl -s http://127.0.0.1:1337/ >/dev/null; then echo "port 1337 is busy" >&2; exit 1; fi
DATABASE_URI=postgres://meetyou@127.0.0.1:5433/meetyou node index.js > server.log 2>&1 &
echo $! > server.pid
for _ in $(seq 120); do
  if grep -q '^ready' server.log && curl -sf http://127.0.0.1:1337/parse/health >/dev/null; then
    echo "Parse Server ready on http://127.0.0.1:1337/parse"; exit 0
  fi
  kill -0 "$(cat server.pid)" 2>/dev/null || break
  sleep 1
done
cat server.log >&2
exit 1
