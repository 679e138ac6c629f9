-- 阅读语料库 判断正误题 (CreateDB.openSDCardReadDatabase(2)). question.content holds the sentence
-- pair A/B and its Chinese; every question has two answers, first 同义 then 不同义 (the order the
-- quiz reads them in), both marked 1 in answer_ex_information and the right one also 2.
CREATE TABLE sheet(id INTEGER, create_time TEXT, last_modify_time TEXT, title TEXT, type TEXT, typename TEXT, seq INTEGER);
CREATE TABLE question(id INTEGER, content TEXT, level INTEGER);
CREATE TABLE answer(id INTEGER, content TEXT);
CREATE TABLE questionTOsheet(qid INTEGER, seq INTEGER, sheet_id INTEGER);
CREATE TABLE questionTOanswer(question_id INTEGER, answer_id INTEGER);
CREATE TABLE answer_ex_information(answer_id INTEGER, ex_property_id INTEGER);

INSERT INTO sheet VALUES (1901, '2017-03-01 00:00:00', '2017-03-01 00:00:00', 'Test1', '7', '2', 1);
INSERT INTO sheet VALUES (1902, '2017-03-01 00:00:00', '2017-03-01 00:00:00', 'Test2', '7', '2', 2);

INSERT INTO question VALUES
  (1, '{"content":["The museum is closed on Mondays.","The museum does not open on Mondays."],"content_zh":["博物馆周一闭馆。","博物馆周一不开放。"]}', 3),
  (2, '{"content":["The course is free for students.","Students pay half price for the course."],"content_zh":["学生免费上这门课。","学生上这门课付半价。"]}', 4),
  (3, '{"content":["The bus leaves every twenty minutes.","There is a bus three times an hour."],"content_zh":["公交车每二十分钟一班。","公交车每小时三班。"]}', 5),
  (4, '{"content":["Parking is available behind the hotel.","You can park behind the hotel."],"content_zh":["酒店后面可以停车。","你可以把车停在酒店后面。"]}', 3),
  (5, '{"content":["The lecture was postponed.","The lecture was cancelled."],"content_zh":["讲座推迟了。","讲座取消了。"]}', 4),
  (6, '{"content":["Applications must be in by Friday.","The deadline for applications is Friday."],"content_zh":["申请须在周五前提交。","申请截止日期是周五。"]}', 5);
INSERT INTO questionTOsheet VALUES (1, 1, 1901), (2, 2, 1901), (3, 3, 1901), (4, 1, 1902), (5, 2, 1902), (6, 3, 1902);

INSERT INTO answer VALUES (11, '同义'), (12, '不同义'), (21, '同义'), (22, '不同义'), (31, '同义'), (32, '不同义'),
  (41, '同义'), (42, '不同义'), (51, '同义'), (52, '不同义'), (61, '同义'), (62, '不同义');
INSERT INTO questionTOanswer VALUES (1, 11), (1, 12), (2, 21), (2, 22), (3, 31), (3, 32), (4, 41), (4, 42), (5, 51), (5, 52), (6, 61), (6, 62);
INSERT INTO answer_ex_information SELECT answer_id, 1 FROM questionTOanswer;
INSERT INTO answer_ex_information VALUES (11, 2), (22, 2), (31, 2), (41, 2), (52, 2), (61, 2);
