#!/usr/bin/env bash
# Makes the offline dictionary download, dictionary.zip, into the folder given: the sqlite built from
# settings/dictionary.sql, named examprepdacidian.sqlite as Configs.wordsqlite_local_path reads it.
# Also makes each pronunciation file the dictionary names (us_pron and uk_pron of its words and
# samples) as dict/<file name>: the word or sample spoken by espeak-ng (a US voice for the US file,
# a British one for the UK file) and encoded by lame.
set -euo pipefail
sql=$(dirname "$0")/settings/dictionary.sql
if [ -f "$1/dictionary.zip" ] && [ -z "$(find "$sql" "$0" -newer "$1/dictionary.zip")" ]; then
  exit 0
fi
mkdir -p "$1/dict"
python3 - "$sql" "$1" <<'PY'
import os, shutil, sqlite3, subprocess, sys, tempfile, zipfile
out = sys.argv[2]
tmp = tempfile.mkdtemp()
db_file = os.path.join(tmp, "examprepdacidian.sqlite")
db = sqlite3.connect(db_file)
db.executescript(open(sys.argv[1], encoding="utf-8").read())
db.commit()
prons = "select content, us_pron, uk_pron from vocabulary union all select sample, us_pron, uk_pron from sample"
for text, us, uk in db.execute(prons):
    for name, voice in ((us, "en-us"), (uk, "en-gb")):
        if name:
            wav = os.path.join(tmp, "pron.wav")
            subprocess.run(["espeak-ng", "-v", voice, "-w", wav, text], check=True)
            subprocess.run(["lame", "--quiet", "-b", "32", wav, os.path.join(out, "dict", name)], check=True)
db.close()
with zipfile.ZipFile(os.path.join(out, "dictionary.zip"), "w", zipfile.ZIP_DEFLATED) as z:
    z.write(db_file, "examprepdacidian.sqlite")
shutil.rmtree(tmp)
PY
