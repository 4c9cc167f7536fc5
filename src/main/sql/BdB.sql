-- The asset database BdB: the word list (mnt) and the one settings row (sct).
-- The build turns this file into assets/databases/BdB with sqlite3.
CREATE TABLE mnt (_id INTEGER PRIMARY KEY, ph TEXT, mea TEXT, pro TEXT, vl INTEGER, rfq INTEGER, dlr INTEGER,
    uio INTEGER, uit INTEGER, vcu TEXT, dta INTEGER, fav INTEGER, otr INTEGER, ott TEXT, odt INTEGER, nw INTEGER,
    len INTEGER);
CREATE TABLE sct (_id INTEGER PRIMARY KEY, cd INTEGER, fda INTEGER, noq INTEGER, sio INTEGER, sit INTEGER,
    svc TEXT, sxt TEXT, noa INTEGER, sor INTEGER, nsc INTEGER);
INSERT INTO sct VALUES (1, 0, 0, 0, 1, 0, ' ', ' ', 0, 0, 0);

-- Section (vl), Patois word or phrase (ph), English meaning (mea); every word starts unlearnt.
INSERT INTO mnt (vl, ph, mea) VALUES
    (1, 'Wah gwaan?', 'What''s going on? / Hello'),
    (1, 'Mi deh yah', 'I''m here / I''m doing fine'),
    (1, 'Yuh good?', 'Are you okay?'),
    (1, 'Likkle more', 'See you later'),
    (1, 'Walk good', 'Safe journey / Goodbye'),
    (1, 'Irie', 'Fine, good, all right'),
    (1, 'Respect', 'Greetings / I respect you'),
    (1, 'Mawnin', 'Good morning'),
    (1, 'Evenin', 'Good evening'),
    (1, 'Tanks', 'Thanks'),
    (1, 'Mi nuh know', 'I don''t know'),
    (1, 'Weh yuh name?', 'What is your name?'),
    (1, 'How yuh do?', 'How are you?'),
    (1, 'Soon come', 'I''ll be back soon'),
    (1, 'Whappen?', 'What happened? / What''s up?'),
    (1, 'Mi deh good', 'I''m good'),
    (2, 'Pickney', 'Child'),
    (2, 'Bredren', 'Brother, close male friend'),
    (2, 'Sistren', 'Sister, close female friend'),
    (2, 'Madda', 'Mother'),
    (2, 'Puppa', 'Father'),
    (2, 'Fren', 'Friend'),
    (3, 'Nyam', 'Eat'),
    (3, 'Wata', 'Water'),
    (3, 'Bickle', 'Food'),
    (3, 'Mi hungry', 'I''m hungry'),
    (3, 'Yard', 'Home'),
    (4, 'Mek wi go', 'Let''s go'),
    (4, 'Weh yuh a go?', 'Where are you going?'),
    (4, 'Mi a go yaad', 'I''m going home'),
    (4, 'Tek time', 'Take it easy, be careful'),
    (5, 'Nuff', 'Plenty, a lot'),
    (5, 'Likkle', 'Little'),
    (5, 'Sinting', 'Something'),
    (5, 'Nutten', 'Nothing'),
    (6, 'Tallawah', 'Strong and sturdy, though small'),
    (6, 'Duppy', 'Ghost'),
    (6, 'Labba-labba', 'Talkative'),
    (6, 'Cyaan bodda', 'Can''t be bothered');
UPDATE mnt SET pro = ' ', rfq = 0, dlr = 0, uio = 0, uit = 0, vcu = 'a', dta = 0, fav = 0, otr = 0, ott = ' ',
    odt = 0, nw = length(ph), len = length(mea);
