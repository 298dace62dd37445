-- Prepackaged database: the build turns this into assets/databases/artnouveau.sqlite with
-- `sqlite3 <out> < artnouveau.sql`. The tables are those ArtNouveauDatabase_Impl.createAllTables
-- creates; room_master_table row 42 holds its identity hash. user_version 1 is the version Room
-- opens the file at (RoomOpenHelper.Delegate(1)) and the one RoomAsset's SQLiteAssetHelper expects,
-- so neither runs a create, upgrade or downgrade step on the copied file and the data is kept.
PRAGMA user_version = 1;
BEGIN;
CREATE TABLE IF NOT EXISTS `resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `url` TEXT, `description` INTEGER, `version` TEXT, `is_gallery_image` INTEGER);
CREATE TABLE IF NOT EXISTS `translate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text_id` INTEGER, `text` TEXT, `lang` INTEGER);
CREATE TABLE IF NOT EXISTS `languages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lang` TEXT, `code` TEXT, `flag` TEXT);
CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` INTEGER, `short_desc` INTEGER, `image` INTEGER);
CREATE TABLE IF NOT EXISTS `building` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER, `name` INTEGER, `description` INTEGER, `latitude` TEXT, `longitude` TEXT, `build_date` TEXT, `style` INTEGER, `designers` INTEGER, `client` INTEGER, `classification` INTEGER, `address` INTEGER, `gallery_id` INTEGER, `featured_image` INTEGER, `qr` TEXT, `video_file` TEXT, `video_thumb` TEXT);
CREATE TABLE IF NOT EXISTS `gallery` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gallery_id` INTEGER, `resource_id` INTEGER);
CREATE TABLE IF NOT EXISTS `poi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `city_id` INTEGER, `name` INTEGER, `description` INTEGER, `address` INTEGER, `open_hours` INTEGER, `latitude` TEXT, `longitude` TEXT, `featured_image` INTEGER, `gallery_id` INTEGER, `phone` TEXT, `web` TEXT);
CREATE TABLE IF NOT EXISTS `tour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` INTEGER, `description` INTEGER, `featured_image` INTEGER, `gallery_id` INTEGER, `city_id` INTEGER, `geo_json` TEXT, `journey_time` INTEGER, `distance` INTEGER);
CREATE TABLE IF NOT EXISTS `tour_buildings` (`tour_id` INTEGER NOT NULL, `building_id` INTEGER NOT NULL, `ordering` INTEGER, PRIMARY KEY(`tour_id`, `building_id`));
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c844e813f97282728b7a8ebb906442b');

-- Ids as SetupActivity numbers them.
INSERT INTO languages (id, lang, code, flag) VALUES
  (1, 'Magyar', 'hu', 'flag_hu'),
  (2, 'English', 'en', 'flag_en'),
  (3, 'Srpski', 'sr', 'flag_sr');

-- Every text once per language: one row per text id here, spread into translate below
-- (a NULL leaves that language without the text).
-- Text ids: 1-6 cities, 1b0-1b6 building b (name, description, style, designers, client,
-- classification, address), 190 the video, 2rr resource rr, 3t0-3t3 tour t (title, description,
-- journey time, distance), 4p0-4p3 poi p (name, description, address, opening hours).
CREATE TEMP TABLE texts (text_id INTEGER, hu TEXT, en TEXT, sr TEXT);
INSERT INTO texts VALUES
  (1, 'Szeged', 'Szeged', 'Segedin'),
  (2, 'Szabadka', 'Subotica', 'Subotica'),
  (3, 'Palics', 'Palić', 'Palić'),
  (4, 'A Tisza-parti város szecessziós paloták sorával.', 'The city on the Tisza with a row of Art Nouveau palaces.', 'Grad na Tisi sa nizom secesijskih palata.'),
  (5, 'A szabadkai szecesszió a városháza körül.', 'Subotica''s Art Nouveau around the City Hall.', 'Secesija Subotice oko Gradske kuće.'),
  (6, 'Fürdőhely a Palicsi-tó partján.', 'A spa town on the shore of Lake Palić.', 'Banja na obali Palićkog jezera.'),
  (110, 'Reök-palota', 'Reök Palace', 'Palata Reök'),
  (111, 'Vízinövényekkel díszített homlokzat a körúton.', 'A façade decorated with water plants on the boulevard.', NULL),
  (112, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (113, 'Magyar Ede', 'Ede Magyar', 'Ede Mađar'),
  (114, 'Reök Iván', 'Iván Reök', NULL),
  (115, 'Műemlék', 'Listed monument', 'Spomenik kulture'),
  (116, 'Tisza Lajos krt. 56.', '56 Tisza Lajos Blvd', 'Bulevar Tisa Lajoša 56'),
  (120, 'Új zsinagóga', 'New Synagogue', 'Nova sinagoga'),
  (121, 'Kupolás zsinagóga színes üvegablakokkal.', 'A domed synagogue with stained glass windows.', NULL),
  (122, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (123, 'Baumhorn Lipót', 'Lipót Baumhorn', 'Lipot Baumhorn'),
  (124, 'Zsidó hitközség', 'Jewish community', NULL),
  (125, 'Műemlék', 'Listed monument', 'Spomenik kulture'),
  (126, 'Jósika u. 8.', '8 Jósika Street', 'Ulica Jošika 8'),
  (130, 'Gróf-palota', 'Gróf Palace', NULL),
  (131, 'Tornyos bérpalota a körút mentén.', 'A turreted apartment palace along the boulevard.', NULL),
  (132, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (133, 'Raichle J. Ferenc', 'Ferenc J. Raichle', NULL),
  (134, 'Gróf Lajos', 'Lajos Gróf', NULL),
  (135, 'Műemlék', 'Listed monument', NULL),
  (136, 'Tisza Lajos krt. 20.', '20 Tisza Lajos Blvd', NULL),
  (140, 'Ungar-Mayer-palota', 'Ungar-Mayer Palace', 'Palata Ungar-Majer'),
  (141, 'Saroképület kupolával a Klauzál téren.', 'A corner building with a dome on Klauzál Square.', 'Ugaona zgrada sa kupolom na Klauzal trgu.'),
  (142, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (143, 'Magyar Ede', 'Ede Magyar', 'Ede Mađar'),
  (144, 'Ungar Benő és Mayer Károly', 'Benő Ungar and Károly Mayer', NULL),
  (145, 'Műemlék', 'Listed monument', 'Spomenik kulture'),
  (146, 'Klauzál tér 1.', '1 Klauzál Square', 'Klauzal trg 1'),
  (150, 'Zsótér-ház', 'Zsótér House', NULL),
  (151, 'Lakóház hullámzó erkélyekkel.', 'A house with undulating balconies.', NULL),
  (152, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (153, 'Magyar Ede', 'Ede Magyar', NULL),
  (154, 'Zsótér Andor', 'Andor Zsótér', NULL),
  (155, 'Műemlék', 'Listed monument', NULL),
  (156, 'Bartók tér 1.', '1 Bartók Square', NULL),
  (160, 'Városháza', 'City Hall', 'Gradska kuća'),
  (161, 'Magyaros szecesszió toronnyal.', 'Hungarian Art Nouveau with a tower.', 'Mađarska secesija sa tornjem.'),
  (162, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (163, 'Komor Marcell és Jakab Dezső', 'Marcell Komor and Dezső Jakab', 'Marcel Komor i Deže Jakab'),
  (164, 'Szabadka városa', 'City of Subotica', 'Grad Subotica'),
  (165, 'Műemlék', 'Listed monument', 'Spomenik kulture'),
  (166, 'Szabadság tér 1.', '1 Freedom Square', 'Trg slobode 1'),
  (170, 'Víztorony', 'Water Tower', 'Vodotoranj'),
  (171, 'A park víztornya.', 'The water tower of the park.', 'Vodotoranj parka.'),
  (172, 'Szecesszió', 'Art Nouveau', 'Secesija'),
  (173, 'Komor Marcell és Jakab Dezső', 'Marcell Komor and Dezső Jakab', 'Marcel Komor i Deže Jakab'),
  (174, 'Palicsfürdő', 'Palić spa', 'Palićko kupalište'),
  (175, 'Műemlék', 'Listed monument', 'Spomenik kulture'),
  (176, 'Park', 'Park', 'Park'),
  (190, 'https://media.example/wp-content/uploads/video_1.mp4', 'https://media.example/wp-content/uploads/video_1.mp4', NULL),
  (216, 'Homlokzat', 'Façade', 'Fasada'),
  (217, 'Lépcsőház', 'Staircase', NULL),
  (218, 'Kapu', 'Gate', 'Kapija'),
  (219, 'Ablak', 'Window', NULL),
  (220, 'Erkély', 'Balcony', NULL),
  (310, 'Paloták a körúton', 'Palaces on the boulevard', NULL),
  (311, 'Séta a Tisza Lajos körúton.', 'A walk along Tisza Lajos Boulevard.', NULL),
  (312, '45 perc', '45 min', '45 min'),
  (313, '1,2 km', '1.2 km', '1,2 km'),
  (320, 'Belvárosi séta', 'Downtown walk', 'Šetnja centrom'),
  (321, 'A zsinagógától a Klauzál térig.', 'From the synagogue to Klauzál Square.', 'Od sinagoge do Klauzal trga.'),
  (322, '1 óra', '1 hour', '1 sat'),
  (323, '1,5 km', '1.5 km', '1,5 km'),
  (410, 'Tisza Szálló', 'Tisza Hotel', 'Hotel Tisa'),
  (411, 'Történelmi szálloda a Széchenyi téren.', 'A historic hotel on Széchenyi Square.', NULL),
  (412, 'Széchenyi tér 3.', '3 Széchenyi Square', 'Trg Sečenji 3'),
  (413, 'Egész nap', 'All day', 'Ceo dan'),
  (420, 'Halászcsárda', 'Fish Inn', 'Riblja čarda'),
  (421, 'Szegedi halászlé a folyó partján.', 'Szeged fish soup by the river.', NULL),
  (422, 'Roosevelt tér 14.', '14 Roosevelt Square', NULL),
  (423, 'H-V 11:00-23:00', 'Mon-Sun 11:00-23:00', 'Pon-Ned 11:00-23:00'),
  (430, 'Hajókirándulás', 'Boat trip', 'Vožnja brodom'),
  (431, 'Egyórás hajóút a Tiszán.', 'A one-hour boat trip on the Tisza.', NULL),
  (432, 'Bertalan emlékmű, hajóállomás', 'Bertalan memorial, pier', NULL),
  (433, 'Máj-Szep 10:00-18:00', 'May-Sep 10:00-18:00', NULL);
INSERT INTO translate (text_id, lang, text)
  SELECT text_id, 1, hu FROM texts WHERE hu IS NOT NULL UNION ALL
  SELECT text_id, 2, en FROM texts WHERE en IS NOT NULL UNION ALL
  SELECT text_id, 3, sr FROM texts WHERE sr IS NOT NULL;
DROP TABLE texts;

-- Images the content server serves (image_01..image_20) and the video.
INSERT INTO resources (id, type, url, description, version, is_gallery_image) VALUES
  (1, 'image', 'https://gallery.example/wp-content/uploads/image_01.png', NULL, '1', 0),
  (2, 'image', 'https://gallery.example/wp-content/uploads/image_02.png', NULL, '1', 0),
  (3, 'image', 'https://gallery.example/wp-content/uploads/image_03.png', NULL, '1', 0),
  (4, 'image', 'https://gallery.example/wp-content/uploads/image_04.png', NULL, '1', 0),
  (5, 'image', 'https://gallery.example/wp-content/uploads/image_05.png', NULL, '1', 0),
  (6, 'image', 'https://gallery.example/wp-content/uploads/image_06.png', NULL, '1', 0),
  (7, 'image', 'https://gallery.example/wp-content/uploads/image_07.png', NULL, '1', 0),
  (8, 'image', 'https://gallery.example/wp-content/uploads/image_08.png', NULL, '1', 0),
  (9, 'image', 'https://gallery.example/wp-content/uploads/image_09.png', NULL, '1', 0),
  (10, 'image', 'https://gallery.example/wp-content/uploads/image_10.png', NULL, '1', 0),
  (11, 'image', 'https://gallery.example/wp-content/uploads/image_11.png', NULL, '1', 0),
  (12, 'image', 'https://gallery.example/wp-content/uploads/image_12.png', NULL, '1', 0),
  (13, 'image', 'https://gallery.example/wp-content/uploads/image_13.png', NULL, '1', 0),
  (14, 'image', 'https://gallery.example/wp-content/uploads/image_14.png', NULL, '1', 0),
  (15, 'image', 'https://gallery.example/wp-content/uploads/image_15.png', NULL, '1', 0),
  (16, 'image', 'https://gallery.example/wp-content/uploads/image_16.png', 216, '1', 1),
  (17, 'image', 'https://gallery.example/wp-content/uploads/image_17.png', 217, '1', 1),
  (18, 'image', 'https://gallery.example/wp-content/uploads/image_18.png', 218, '1', 1),
  (19, 'image', 'https://gallery.example/wp-content/uploads/image_19.png', 219, '1', 1),
  (20, 'image', 'https://gallery.example/wp-content/uploads/image_20.png', 220, '1', 1),
  (21, 'video', 'https://media.example/wp-content/uploads/video_1.mp4', 190, '1', 0);

-- Cities: name and short description text ids, image resource.
INSERT INTO city (id, name, short_desc, image) VALUES (1, 1, 4, 1), (2, 2, 5, 2), (3, 3, 6, 3);

-- Buildings: texts are 1b0-1b6; gallery b; featured image resource b + 3; building 1 has the video.
INSERT INTO building (id, city_id, name, description, latitude, longitude, build_date, style, designers, client, classification, address, gallery_id, featured_image, qr, video_file, video_thumb) VALUES
  (1, 1, 110, 111, '46.25389', '20.14778', '1907', 112, 113, 114, 115, 116, 1, 4, 'https://gallery.example/qr/1', '190', NULL),
  (2, 1, 120, 121, '46.25111', '20.14306', '1903', 122, 123, 124, 125, 126, 2, 5, 'https://gallery.example/qr/2', NULL, NULL),
  (3, 1, 130, 131, '46.25250', '20.14556', '1913', 132, 133, 134, 135, 136, 3, 6, 'https://gallery.example/qr/3', NULL, NULL),
  (4, 1, 140, 141, '46.25306', '20.14861', '1911', 142, 143, 144, 145, 146, 4, 7, 'https://gallery.example/qr/4', NULL, NULL),
  (5, 1, 150, 151, '46.25028', '20.14528', '1911', 152, 153, 154, 155, 156, 5, 8, 'https://gallery.example/qr/5', NULL, NULL),
  (6, 2, 160, 161, '46.10028', '19.66556', '1910', 162, 163, 164, 165, 166, 6, 9, 'https://gallery.example/qr/6', NULL, NULL),
  (7, 3, 170, 171, '46.10111', '19.76306', '1912', 172, 173, 174, 175, 176, 7, 10, 'https://gallery.example/qr/7', NULL, NULL);

-- Galleries 1-7 for the buildings, 8-10 for the points of interest, 11-12 for the tours.
INSERT INTO gallery (gallery_id, resource_id) VALUES
  (1, 16), (1, 17), (1, 18), (2, 19), (2, 20), (3, 16), (3, 19), (4, 17), (4, 20), (5, 18), (5, 16),
  (6, 19), (6, 20), (7, 17), (7, 18), (8, 16), (8, 17), (9, 18), (10, 19), (10, 20), (11, 16), (11, 18),
  (12, 19), (12, 17);

-- Points of interest of Szeged, one per PoiType; the experience has no phone or web.
INSERT INTO poi (id, type, city_id, name, description, address, open_hours, latitude, longitude, featured_image, gallery_id, phone, web) VALUES
  (1, 'hotel', 1, 410, 411, 412, 413, '46.25472', '20.15000', 13, 8, '+36 62 000 001', 'https://hotel.example'),
  (2, 'restaurant', 1, 420, 421, 422, 423, '46.24917', '20.15278', 14, 9, '+36 62 000 002', 'https://restaurant.example'),
  (3, 'experience', 1, 430, 431, 432, 433, '46.25556', '20.15417', 15, 10, '', '');

-- Tours of Szeged; geo_json is the route through the tour's buildings in order (lng, lat).
INSERT INTO tour (id, title, description, featured_image, gallery_id, city_id, geo_json, journey_time, distance) VALUES
  (1, 310, 311, 11, 11, 1, '{"type":"FeatureCollection","features":[{"type":"Feature","properties":{},"geometry":{"type":"LineString","coordinates":[[20.14778,46.25389],[20.14556,46.25250],[20.14861,46.25306]]}}]}', 312, 313),
  (2, 320, 321, 12, 12, 1, '{"type":"FeatureCollection","features":[{"type":"Feature","properties":{},"geometry":{"type":"LineString","coordinates":[[20.14306,46.25111],[20.14528,46.25028],[20.14861,46.25306]]}}]}', 322, 323);

-- Building 4 closes both tours.
INSERT INTO tour_buildings (tour_id, building_id, ordering) VALUES
  (1, 1, 0), (1, 3, 1), (1, 4, 2),
  (2, 2, 0), (2, 5, 1), (2, 4, 2);
COMMIT;
