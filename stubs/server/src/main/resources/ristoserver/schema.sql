-- Stand-in for the RistoManager server: its SQLite schema. Column order matters, the app INSERTs by position.
CREATE TABLE tavoli(idtavolo INTEGER PRIMARY KEY, nome TEXT NOT NULL, stato INTEGER NOT NULL DEFAULT 0);
CREATE TABLE categorie(idcategoria INTEGER PRIMARY KEY, nome TEXT NOT NULL);
CREATE TABLE prodotti(idprodotto INTEGER PRIMARY KEY, idcategoria INTEGER, nome TEXT NOT NULL, prezzo REAL,
  quantita INTEGER, bevanda INTEGER DEFAULT 0);
CREATE TABLE varianti(idvariante INTEGER PRIMARY KEY, nome TEXT NOT NULL, prezzo REAL);
CREATE TABLE variantiprodotti(idvariante INTEGER, idprodotto INTEGER);
CREATE TABLE ordinazioni(id INTEGER PRIMARY KEY AUTOINCREMENT, idtavolo INTEGER, stato INTEGER, idprodotto INTEGER,
  quantita INTEGER, nome TEXT, prezzo REAL, aggiunta INTEGER, inviocomanda INTEGER DEFAULT 0, coperti INTEGER,
  data TEXT, note TEXT DEFAULT '', bevanda INTEGER, pagato INTEGER DEFAULT 0, qntdastampare INTEGER);
CREATE TABLE ordinazionivarianti(id INTEGER PRIMARY KEY AUTOINCREMENT, idordinazioni INTEGER, idtavolo INTEGER,
  idprodotto INTEGER, idvariante INTEGER, quantita INTEGER, nome TEXT, prezzo REAL);
CREATE TABLE raggruppaordinazioni(id INTEGER PRIMARY KEY AUTOINCREMENT, idordinazioni INTEGER, gruppo INTEGER,
  idtavolo INTEGER, modgruppo INTEGER);
CREATE TABLE cassavelocetmp(idprodotto INTEGER, quantita INTEGER);
CREATE TABLE camerieri(nome TEXT PRIMARY KEY);
CREATE TABLE impostazioni(decimali INTEGER, maxdecimali INTEGER, formato INTEGER, prezzocoperto REAL,
  mostratotali INTEGER, mostracoperti INTEGER, chiudiconto INTEGER, stampaconto INTEGER, reinvio INTEGER,
  magazzinoinuso INTEGER DEFAULT 0, bloccato INTEGER DEFAULT 0, stampantescontrino TEXT DEFAULT '');
-- The order as comanda.StampaComanda reads it (13 columns): each product row (tipo 0) followed by its
-- variant rows (tipo 1, quantita = the variant state, in the order added), groups in order. LIMIT -1 keeps
-- this ORDER BY, and the ORDER BY gruppo of the app re-sorts only by gruppo, keeping this order within a
-- group. (No quote or semicolon in these comments: the server splits on semicolons outside quotes.)
CREATE VIEW comandagruppi AS SELECT id, idprodotto, quantita, nome, prezzo, idtavolo, tipo, bevanda, coperti, note,
    aggiunta, gruppo, inviocomanda FROM (
  SELECT o.id, o.idprodotto, o.quantita, o.nome, o.prezzo, o.idtavolo, 0 AS tipo, o.bevanda, o.coperti, o.note,
         o.aggiunta, r.gruppo, o.inviocomanda, 0 AS riga
    FROM ordinazioni o JOIN raggruppaordinazioni r ON r.idordinazioni = o.id
  UNION ALL
  SELECT o.id, v.idvariante, v.quantita, v.nome, v.prezzo, o.idtavolo, 1, o.bevanda, o.coperti, '',
         o.aggiunta, r.gruppo, o.inviocomanda, v.id
    FROM ordinazionivarianti v JOIN ordinazioni o ON o.id = v.idordinazioni
    JOIN raggruppaordinazioni r ON r.idordinazioni = o.id
) ORDER BY gruppo, id, riga LIMIT -1;
