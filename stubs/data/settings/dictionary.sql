-- The offline dictionary (examprepdacidian.sqlite) that setting/OffLineWordActivity downloads as
-- dictionary.zip. Tables and columns are the ones db/QueryWordDetailDatabase queries. make-settings.sh
-- turns this file into the sqlite and zips it, and makes the sound files it names.
CREATE TABLE vocabulary (id INTEGER PRIMARY KEY, content TEXT, phon TEXT, us_pron TEXT, uk_pron TEXT);
CREATE TABLE vocab_property (id INTEGER PRIMARY KEY, content TEXT);
CREATE TABLE translate (id INTEGER PRIMARY KEY, vocab_id INTEGER, property_id INTEGER, cn_translate TEXT);
CREATE TABLE sample (id INTEGER PRIMARY KEY, translate_id INTEGER, sample TEXT, cn_sample TEXT, us_pron TEXT, uk_pron TEXT);

INSERT INTO vocab_property VALUES (1, 'n.'), (2, 'v.'), (3, 'adj.'), (4, 'adv.'), (5, 'prep.');

-- The word list: id, word, phonetics, US and UK sound file names.
INSERT INTO vocabulary VALUES
 (1, 'accommodation', '[əˌkɒməˈdeɪʃn]', 'accommodation_us.mp3', 'accommodation_uk.mp3'),
 (2, 'application', '[ˌæplɪˈkeɪʃn]', 'application_us.mp3', 'application_uk.mp3'),
 (3, 'book', '[bʊk]', 'book_us.mp3', 'book_uk.mp3'),
 (4, 'course', '[kɔːs]', 'course_us.mp3', 'course_uk.mp3'),
 (5, 'deposit', '[dɪˈpɒzɪt]', 'deposit_us.mp3', 'deposit_uk.mp3'),
 (6, 'environment', '[ɪnˈvaɪrənmənt]', 'environment_us.mp3', 'environment_uk.mp3'),
 (7, 'library', '[ˈlaɪbrəri]', 'library_us.mp3', 'library_uk.mp3'),
 (8, 'lecture', '[ˈlektʃə]', 'lecture_us.mp3', 'lecture_uk.mp3'),
 (9, 'museum', '[mjuˈziːəm]', 'museum_us.mp3', 'museum_uk.mp3'),
 (10, 'research', '[rɪˈsɜːtʃ]', 'research_us.mp3', 'research_uk.mp3'),
 (11, 'schedule', '[ˈʃedjuːl]', 'schedule_us.mp3', 'schedule_uk.mp3'),
 (12, 'station', '[ˈsteɪʃn]', 'station_us.mp3', 'station_uk.mp3'),
 (13, 'student', '[ˈstjuːdnt]', 'student_us.mp3', 'student_uk.mp3'),
 (14, 'ticket', '[ˈtɪkɪt]', 'ticket_us.mp3', 'ticket_uk.mp3'),
 (15, 'tutor', '[ˈtjuːtə]', 'tutor_us.mp3', 'tutor_uk.mp3'),
 (16, 'visit', '[ˈvɪzɪt]', 'visit_us.mp3', 'visit_uk.mp3'),
 (17, 'weekend', '[ˌwiːkˈend]', 'weekend_us.mp3', 'weekend_uk.mp3'),
 (18, 'available', '[əˈveɪləbl]', 'available_us.mp3', 'available_uk.mp3'),
 (19, 'quickly', '[ˈkwɪkli]', 'quickly_us.mp3', 'quickly_uk.mp3'),
 (20, 'between', '[bɪˈtwiːn]', 'between_us.mp3', 'between_uk.mp3');

INSERT INTO translate VALUES
 (1, 1, 1, '住处；膳宿'),
 (2, 2, 1, '申请；申请书'),
 (3, 2, 1, '应用；运用'),
 (4, 3, 1, '书；本子'),
 (5, 3, 2, '预订；预约'),
 (6, 4, 1, '课程；过程'),
 (7, 5, 1, '押金；订金'),
 (8, 5, 2, '存放；存款'),
 (9, 6, 1, '环境；自然环境'),
 (10, 7, 1, '图书馆'),
 (11, 8, 1, '讲座；讲课'),
 (12, 8, 2, '讲课；训斥'),
 (13, 9, 1, '博物馆'),
 (14, 10, 1, '研究；调查'),
 (15, 10, 2, '研究；调查'),
 (16, 11, 1, '时间表；日程安排'),
 (17, 11, 2, '安排；预定'),
 (18, 12, 1, '车站；站'),
 (19, 13, 1, '学生'),
 (20, 14, 1, '票；入场券'),
 (21, 15, 1, '导师；家庭教师'),
 (22, 16, 2, '参观；拜访'),
 (23, 16, 1, '参观；访问'),
 (24, 17, 1, '周末'),
 (25, 18, 3, '可获得的；有空的'),
 (26, 19, 4, '迅速地；很快地'),
 (27, 20, 5, '在……之间');

INSERT INTO sample VALUES
 (1, 1, 'The university helps new students find accommodation.', '大学帮助新生找住处。', 'accommodation_s1_us.mp3', 'accommodation_s1_uk.mp3'),
 (2, 2, 'Send your application before the end of May.', '请在五月底前寄出申请。', 'application_s1_us.mp3', 'application_s1_uk.mp3'),
 (3, 5, 'I would like to book a table for two.', '我想订一张两人桌。', 'book_s1_us.mp3', 'book_s1_uk.mp3'),
 (4, 4, 'She left her book in the library.', '她把书落在图书馆了。', 'book_s2_us.mp3', 'book_s2_uk.mp3'),
 (5, 7, 'You pay a deposit of fifty pounds.', '你要付五十英镑押金。', 'deposit_s1_us.mp3', 'deposit_s1_uk.mp3'),
 (6, 10, 'The library opens at nine.', '图书馆九点开门。', 'library_s1_us.mp3', 'library_s1_uk.mp3'),
 (7, 11, 'The lecture starts at ten.', '讲座十点开始。', 'lecture_s1_us.mp3', 'lecture_s1_uk.mp3'),
 (8, 20, 'Keep your ticket until the end of the trip.', '旅程结束前请保留车票。', 'ticket_s1_us.mp3', 'ticket_s1_uk.mp3');
