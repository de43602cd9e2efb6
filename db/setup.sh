#!/usr/bin/env bash
# Prepara o PostgreSQL local (pacote postgresql do Debian): conexões TCP locais
# confiáveis, servidor no ar, banco sade e as tabelas de db/schema.sql.
set -e
ver=$(ls /etc/postgresql | sort -n | tail -1)
hba=/etc/postgresql/$ver/main/pg_hba.conf
grep -q '^host all all 127.0.0.1/32 trust' "$hba" ||
    sed -i '1i host all all 127.0.0.1/32 trust\nhost all all ::1/128 trust' "$hba"
pg_ctlcluster "$ver" main status >/dev/null || pg_ctlcluster "$ver" main start
pg_ctlcluster "$ver" main reload
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'sade'\"" | grep -q 1 ||
    su postgres -c "createdb sade"
su postgres -c "psql -q -v ON_ERROR_STOP=1 -d sade" < "$(dirname "$0")/schema.sql"
