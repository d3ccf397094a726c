# Sourced by start.sh and stop.sh: where PostgreSQL keeps its data, its programs, and how to run them
# as the postgres user (initdb refuses root).
PG_DIR=${PG_DIR:-/tmp/meetyou-pg}
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
