-- 阅读语料库 词汇选择题 (CreateDB.openSDCardReadDatabase(1)). Each question lists its options in
-- answer ("word[+]gloss"); answer_ex_information marks every option 1 and the one word whose
-- meaning differs from the others also 2. Sheet ids are unique across all corpus sheets.
CREATE TABLE sheet(id INTEGER, create_time TEXT, last_modify_time TEXT, title TEXT, type TEXT, typename TEXT, seq INTEGER);
CREATE TABLE question(id INTEGER, content TEXT, level INTEGER);
CREATE TABLE answer(id INTEGER, content TEXT);
CREATE TABLE questionTOsheet(qid INTEGER, seq INTEGER, sheet_id INTEGER);
CREATE TABLE questionTOanswer(question_id INTEGER, answer_id INTEGER);
CREATE TABLE answer_ex_information(answer_id INTEGER, ex_property_id INTEGER);

INSERT INTO sheet VALUES (1801, '2017-03-01 00:00:00', '2017-03-01 00:00:00', 'Test1', '7', '1', 1);
INSERT INTO sheet VALUES (1802, '2017-03-01 00:00:00', '2017-03-01 00:00:00', 'Test2', '7', '1', 2);

INSERT INTO question VALUES (1, '选出含义不同的一项', 3);
INSERT INTO question VALUES (2, '选出含义不同的一项', 4);
INSERT INTO question VALUES (3, '选出含义不同的一项', 5);
INSERT INTO question VALUES (4, '选出含义不同的一项', 3);
INSERT INTO question VALUES (5, '选出含义不同的一项', 4);
INSERT INTO question VALUES (6, '选出含义不同的一项', 5);
INSERT INTO questionTOsheet VALUES (1, 1, 1801), (2, 2, 1801), (3, 3, 1801), (4, 1, 1802), (5, 2, 1802), (6, 3, 1802);

INSERT INTO answer VALUES
  (11, 'purchase[+]购买'), (12, 'buy[+]买'), (13, 'acquire[+]获得'), (14, 'borrow[+]借'),
  (21, 'huge[+]巨大的'), (22, 'enormous[+]庞大的'), (23, 'tiny[+]极小的'), (24, 'vast[+]广阔的'),
  (31, 'begin[+]开始'), (32, 'commence[+]开始'), (33, 'conclude[+]结束'), (34, 'start[+]开始'),
  (41, 'reserve[+]预订'), (42, 'book[+]预订'), (43, 'cancel[+]取消'), (44, 'arrange[+]安排'),
  (51, 'lecturer[+]讲师'), (52, 'tutor[+]导师'), (53, 'professor[+]教授'), (54, 'landlord[+]房东'),
  (61, 'cheap[+]便宜的'), (62, 'inexpensive[+]不贵的'), (63, 'affordable[+]买得起的'), (64, 'costly[+]昂贵的');
INSERT INTO questionTOanswer VALUES
  (1, 11), (1, 12), (1, 13), (1, 14), (2, 21), (2, 22), (2, 23), (2, 24), (3, 31), (3, 32), (3, 33), (3, 34),
  (4, 41), (4, 42), (4, 43), (4, 44), (5, 51), (5, 52), (5, 53), (5, 54), (6, 61), (6, 62), (6, 63), (6, 64);
INSERT INTO answer_ex_information SELECT answer_id, 1 FROM questionTOanswer;
INSERT INTO answer_ex_information VALUES (14, 2), (23, 2), (33, 2), (43, 2), (54, 2), (64, 2);
