#!/usr/bin/env bash
# Makes the listening section zips into <outdir>/listening/<section id>.zip, as the app downloads
# them from /ielts/zipv3/: <id>.sqlite (the tables db/SectionDataBase and db/LinstingParentDataBase
# read), each part's audio audio<qid>.mp3 and each sentence's <lyric id>.mp3. The transcripts and
# answers come from listening/parts.txt, the sections from src/main/sqlite/section.sql; the audio
# is spoken by espeak-ng and encoded by lame, and each sentence's start time is where it begins in
# its part's audio. Also writes listening/parts.tsv and listening/sentences.tsv for the server.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$(realpath -m "$1")/listening
sql=$here/../../src/main/sqlite/section.sql
if [ -f "$out/sentences.tsv" ] && [ -z "$(find "$here/listening/parts.txt" "$sql" "$0" -newer "$out/sentences.tsv")" ]; then
  exit 0
fi
mkdir -p "$out"
python3 - "$here/listening/parts.txt" "$sql" "$out" <<'PY'
import os, shutil, sqlite3, subprocess, sys, tempfile, wave, zipfile

parts_txt, section_sql, out = sys.argv[1:]
sections = sqlite3.connect(":memory:")
sections.executescript(open(section_sql, encoding="utf-8").read())

parts, part = {}, None
for line in open(parts_txt, encoding="utf-8"):
    line = line.strip()
    if line.startswith("part "):
        part = parts.setdefault(line[5:], {"s": [], "q": []})
    elif line.startswith("s "):
        en, zh = line[2:].split(" | ")
        part["s"].append((en, zh))
    elif line.startswith("q "):
        part["q"].append(line[2:])

tmp = tempfile.mkdtemp()
GAP = 0.6  # seconds of silence after each sentence in a part's audio


def mp3(wav, name):
    subprocess.run(["lame", "--quiet", "-b", "32", wav, os.path.join(tmp, name)], check=True)
    return name


parts_tsv, sentences_tsv = [], []
for sid, source, exam, title, seq in sections.execute("select id, source, exam, title, seq from section"):
    files = []
    db_name = "%d.sqlite" % sid
    db = sqlite3.connect(os.path.join(tmp, db_name))
    db.executescript("""
        CREATE TABLE audio (id INTEGER PRIMARY KEY, name TEXT, audio_time TEXT);
        CREATE TABLE questionTOaudio (question_id INTEGER, audio_id INTEGER, type INTEGER);
        CREATE TABLE audioTOlyric (audio_id INTEGER, lyric_id INTEGER);
        CREATE TABLE lyric (id INTEGER PRIMARY KEY, parent INTEGER, level INTEGER, seq TEXT, content TEXT,
            content_zh TEXT, audio_time TEXT, start_time TEXT);
        CREATE TABLE question (id INTEGER PRIMARY KEY, parent INTEGER, type INTEGER);
        CREATE TABLE questionTOanswer (question_id INTEGER, answer_id INTEGER);
        CREATE TABLE answer (id INTEGER PRIMARY KEY, content TEXT, sequence INTEGER);""")
    for (qid, pseq) in sections.execute("select qid, seq from questionTOsection where section_id = ? order by seq", (str(sid),)):
        p = parts[qid]
        article = sid * 1000 + int(pseq) * 100  # lyric ids are unique across sections
        audio_id = int(qid)
        frames, rate, t = [], None, 0.0
        db.execute("insert into lyric values (?, ?, 1, '1', '', '', '', '0:00.00')", (article + 1, article))
        for i, (en, zh) in enumerate(p["s"]):
            lyric_id = article + 2 + i
            wav = os.path.join(tmp, "%d.wav" % lyric_id)
            subprocess.run(["espeak-ng", "-v", "en", "-s", "150", "-w", wav, en], check=True)
            with wave.open(wav) as w:
                rate, data = w.getframerate(), w.readframes(w.getnframes())
            length = len(data) / 2 / rate
            files.append(mp3(wav, "%d.mp3" % lyric_id))
            db.execute("insert into lyric values (?, ?, 2, ?, ?, ?, ?, ?)", (lyric_id, article + 1, str(i + 1), en, zh,
                       "%.2f" % length, "%d:%05.2f" % (t // 60, t % 60)))
            sentences_tsv.append("\t".join([str(lyric_id), qid, str(sid), en, zh]))
            frames.append(data + b"\0\0" * int(GAP * rate))
            t += length + GAP
        wav = os.path.join(tmp, "audio%s.wav" % qid)
        with wave.open(wav, "wb") as w:
            w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate)
            w.writeframes(b"".join(frames))
        files.append(mp3(wav, "audio%s.mp3" % qid))
        db.execute("insert into audio values (?, ?, ?)", (audio_id, "audio%s.mp3" % qid, "%.2f" % t))
        db.execute("insert into questionTOaudio values (?, ?, 1)", (int(qid), audio_id))
        db.execute("insert into audioTOlyric values (?, ?)", (audio_id, article))
        for k, answer in enumerate(p["q"]):
            q = article + 51 + k
            db.execute("insert into question values (?, ?, 621)", (q, int(qid)))
            db.execute("insert into questionTOanswer values (?, ?)", (q, q))
            db.execute("insert into answer values (?, ?, 1)", (q, answer))
        parts_tsv.append("\t".join([qid, str(sid), source, exam, seq, title, str(article)]))
    db.commit()
    db.close()
    with zipfile.ZipFile(os.path.join(out, "%d.zip" % sid), "w") as z:
        for name in [db_name] + files:
            z.write(os.path.join(tmp, name), name)

shutil.rmtree(tmp)
open(os.path.join(out, "parts.tsv"), "w", encoding="utf-8").write("\n".join(parts_tsv) + "\n")
open(os.path.join(out, "sentences.tsv"), "w", encoding="utf-8").write("\n".join(sentences_tsv) + "\n")
PY
