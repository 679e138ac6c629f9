-- section.sqlite, the list of Cambridge IELTS listening sections that db/CreateDB copies from the
-- app's assets (db/SectionDataBase reads it). Two sections of Test 1 of each book C4-C10; the
-- section zips /ielts/zipv3/<id>.zip carry their transcripts, audio and answers. In
-- questionTOsection, seq 1 is a section's Part A and seq 2 its Part B.
CREATE TABLE section (id INTEGER PRIMARY KEY, source TEXT, exam TEXT, title TEXT, seq TEXT, practice_num TEXT);
CREATE TABLE questionTOsection (id INTEGER PRIMARY KEY, qid TEXT, section_id TEXT, time TEXT, uid TEXT, seq TEXT);

INSERT INTO section VALUES
 (1, 'C4', 'TEST1', 'Joining a sports club', '1', '0'),
 (2, 'C4', 'TEST1', 'A tour of the city museum', '2', '0'),
 (3, 'C5', 'TEST1', 'Renting a flat', '1', '0'),
 (4, 'C5', 'TEST1', 'The summer festival programme', '2', '0'),
 (5, 'C6', 'TEST1', 'Booking a train ticket', '1', '0'),
 (6, 'C6', 'TEST1', 'Volunteering at the park', '2', '0'),
 (7, 'C7', 'TEST1', 'Enrolling on a language course', '1', '0'),
 (8, 'C7', 'TEST1', 'The new library services', '2', '0'),
 (9, 'C8', 'TEST1', 'Reporting a lost bag', '1', '0'),
 (10, 'C8', 'TEST1', 'A guide to the island', '2', '0'),
 (11, 'C9', 'TEST1', 'Ordering a birthday cake', '1', '0'),
 (12, 'C9', 'TEST1', 'Cycling safety talk', '2', '0'),
 (13, 'C10', 'TEST1', 'Hiring a car for the weekend', '1', '0'),
 (14, 'C10', 'TEST1', 'Working at the student radio', '2', '0');

INSERT INTO questionTOsection (qid, section_id, time, uid, seq) VALUES
 ('101', '1', '0', '0', '1'), ('102', '1', '0', '0', '2'),
 ('201', '2', '0', '0', '1'), ('202', '2', '0', '0', '2'),
 ('301', '3', '0', '0', '1'), ('302', '3', '0', '0', '2'),
 ('401', '4', '0', '0', '1'), ('402', '4', '0', '0', '2'),
 ('501', '5', '0', '0', '1'), ('502', '5', '0', '0', '2'),
 ('601', '6', '0', '0', '1'), ('602', '6', '0', '0', '2'),
 ('701', '7', '0', '0', '1'), ('702', '7', '0', '0', '2'),
 ('801', '8', '0', '0', '1'), ('802', '8', '0', '0', '2'),
 ('901', '9', '0', '0', '1'), ('902', '9', '0', '0', '2'),
 ('1001', '10', '0', '0', '1'), ('1002', '10', '0', '0', '2'),
 ('1101', '11', '0', '0', '1'), ('1102', '11', '0', '0', '2'),
 ('1201', '12', '0', '0', '1'), ('1202', '12', '0', '0', '2'),
 ('1301', '13', '0', '0', '1'), ('1302', '13', '0', '0', '2'),
 ('1401', '14', '0', '0', '1'), ('1402', '14', '0', '0', '2');
