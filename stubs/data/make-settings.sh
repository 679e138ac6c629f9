#!/usr/bin/env bash
# Makes the offline dictionary download, dictionary.zip, into the folder given: the sqlite built from
# settings/dictionary.sql, named examprepdacidian.sqlite as Configs.wordsqlite_local_path reads it.
set -euo pipefail
mkdir -p "$1"
python3 - "$(dirname "$0")/settings/dictionary.sql" "$1/dictionary.zip" <<'PY'
import os, sqlite3, sys, tempfile, zipfile
db_file = os.path.join(tempfile.mkdtemp(), "examprepdacidian.sqlite")
db = sqlite3.connect(db_file)
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.commit()
db.close()
with zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as z:
    z.write(db_file, "examprepdacidian.sqlite")
os.remove(db_file)
os.rmdir(os.path.dirname(db_file))
PY
