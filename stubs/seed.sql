-- Seed of the SQL Server stand-in (stubs/SqlServerStandIn.java): the tables and dbo functions that the
-- price checker's query uses, and a few items priced in TL (sfiyat_doviz 0), USD (1) and EUR (2).
CREATE SCHEMA dbo;
CREATE ALIAS dbo.fn_StokSatisFiyati FOR 'stubs.SqlServerStandIn.stokSatisFiyati';
CREATE ALIAS dbo.fn_KurBul FOR 'stubs.SqlServerStandIn.kurBul';
CREATE ALIAS dbo.fn_FiyatDegisimTarihi FOR 'stubs.SqlServerStandIn.fiyatDegisimTarihi';

CREATE TABLE STOKLAR (sto_kod NVARCHAR(25) PRIMARY KEY, sto_isim NVARCHAR(50));
CREATE TABLE BARKOD_TANIMLARI (bar_kodu NVARCHAR(50) PRIMARY KEY, bar_stokkodu NVARCHAR(25));
CREATE TABLE STOK_SATIS_FIYAT_LISTELERI (sfiyat_stokkod NVARCHAR(25), sfiyat_listesirano INT, sfiyat_doviz TINYINT,
    sfiyat_fiyati DOUBLE, sfiyat_degisim_tarihi DATE);
CREATE TABLE DOVIZ_KURLARI (dov_no TINYINT, dov_tarih DATE, dov_fiyat DOUBLE);

INSERT INTO STOKLAR VALUES ('STK001', 'Çay 1 kg'), ('STK002', 'Kahve 250 g'), ('STK003', 'Zeytinyağı 1 L');
INSERT INTO BARKOD_TANIMLARI VALUES ('8690000000011', 'STK001'), ('8690000000028', 'STK002'), ('8690000000035', 'STK003');
INSERT INTO STOK_SATIS_FIYAT_LISTELERI VALUES ('STK001', 1, 0, 150, '2026-03-15'), ('STK002', 1, 1, 12.5, '2026-05-02'),
    ('STK003', 1, 2, 9.9, '2026-09-30');
INSERT INTO DOVIZ_KURLARI VALUES (1, '2026-01-02', 30), (2, '2026-01-02', 32), (1, '2026-06-01', 40), (2, '2026-06-01', 46),
    (1, '2099-01-01', 99), (2, '2099-01-01', 99);
