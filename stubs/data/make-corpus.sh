#!/usr/bin/env bash
# Makes the corpus chapter packages /ielts/vocab/<n>.zip (n = 1..17) from corpus/words.tsv: each
# holds <n>.sqlite (tables sheet, kmf_vocabulary, questionTOsheet, kmf_vocab_property,
# kmf_translate, kmf_sample, as CorpusDatabase reads them) and one spoken mp3 per word (espeak-ng,
# lame). Sheet ids are typename*100+test, so they are unique across chapters, as the app's records
# assume; word ids run over the whole file.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1/ielts/vocab
src=$here/corpus/words.tsv
if [ -f "$out/17.zip" ] && [ "$out/17.zip" -nt "$src" ] && [ "$out/17.zip" -nt "$0" ]; then exit 0; fi
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
mkdir -p "$out"
python3 - "$src" "$tmp" <<'PY'
import csv, sqlite3, sys, os
src, tmp = sys.argv[1], sys.argv[2]
rows = list(csv.DictReader(open(src, encoding="utf-8"), delimiter="\t"))
props = sorted({r["property"] for r in rows})
for n in sorted({int(r["typename"]) for r in rows}):
    os.makedirs(f"{tmp}/{n}")
    db = sqlite3.connect(f"{tmp}/{n}/{n}.sqlite")
    db.executescript("""
      CREATE TABLE sheet(id INTEGER, create_time TEXT, last_modify_time TEXT, title TEXT, type TEXT, typename TEXT, seq INTEGER);
      CREATE TABLE kmf_vocabulary(id INTEGER, content TEXT, phon TEXT, uk_pron TEXT);
      CREATE TABLE questionTOsheet(id INTEGER, word TEXT, sheet_id INTEGER);
      CREATE TABLE kmf_vocab_property(id INTEGER, content TEXT);
      CREATE TABLE kmf_translate(id INTEGER, vocab_id INTEGER, property_id INTEGER, cn_translate TEXT, seq INTEGER);
      CREATE TABLE kmf_sample(id INTEGER, translate_id INTEGER, sample TEXT, cn_sample TEXT, seq INTEGER);""")
    db.executemany("INSERT INTO kmf_vocab_property VALUES(?,?)", enumerate(props, 1))
    for i, r in enumerate(rows, 1):
        if int(r["typename"]) != n:
            continue
        sheet = n * 100 + int(r["test"])
        if not db.execute("SELECT 1 FROM sheet WHERE id=?", (sheet,)).fetchone():
            db.execute("INSERT INTO sheet VALUES(?,'2017-03-01 00:00:00','2017-03-01 00:00:00',?,'1',?,?)",
                       (sheet, "Test" + r["test"], str(n), int(r["test"])))
        db.execute("INSERT INTO kmf_vocabulary VALUES(?,?,?,?)", (i, r["word"], r["phon"], f"{i}.mp3"))
        db.execute("INSERT INTO questionTOsheet VALUES(?,?,?)", (i, r["word"], sheet))
        db.execute("INSERT INTO kmf_translate VALUES(?,?,?,?,1)", (i, i, props.index(r["property"]) + 1, r["meaning"]))
        db.execute("INSERT INTO kmf_sample VALUES(?,?,?,?,1)", (i, i, r["sample"], r["sample_cn"]))
        open(f"{tmp}/{n}/{i}.txt", "w", encoding="utf-8").write(r["word"])
    db.commit()
PY
for dir in "$tmp"/*/; do
  n=$(basename "$dir")
  for txt in "$dir"*.txt; do
    espeak-ng -v en-gb -w "${txt%.txt}.wav" -f "$txt"
    lame --quiet -b 16 -m m "${txt%.txt}.wav" "${txt%.txt}.mp3"
    rm "$txt" "${txt%.txt}.wav"
  done
  rm -f "$out/$n.zip"
  (cd "$dir" && zip -qr "$out/$n.zip" .)
done
