-- Data of the siweb stand-in (SiwebStandIn): its users and the usage permission of each
-- platform (the program folder's name). Loaded by db/start; loading it again resets the demo rows.
CREATE DATABASE IF NOT EXISTS siweb CHARACTER SET utf8mb4;
USE siweb;
CREATE TABLE IF NOT EXISTS users (uid VARCHAR(64) PRIMARY KEY, pwd VARCHAR(64), role VARCHAR(16));
CREATE TABLE IF NOT EXISTS `usage` (grpName VARCHAR(64) PRIMARY KEY, uid VARCHAR(64), `limit` INT, used INT,
  expdate VARCHAR(8), owner VARCHAR(64));
REPLACE INTO users VALUES ('suadmin', 'su1234', 'S'), ('devadmin', 'dev1234', 'S'),
  ('admin01', 'adm1234', 'Admin'), ('user01', 'usr1234', ''), ('user02', 'usr1234', ''), ('locked01', 'lck1234', 'X');
REPLACE INTO `usage` VALUES ('CSI', 'suadmin', 100, 0, '20991231', 'suadmin');
