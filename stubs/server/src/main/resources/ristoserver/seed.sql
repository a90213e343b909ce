-- Stand-in for the RistoManager server: the short seed a new database starts with.
INSERT INTO tavoli VALUES (1, 'Tavolo 1', 0), (2, 'Tavolo 2', 0), (3, 'Tavolo 3', 0), (4, 'Terrazza', 0);
INSERT INTO categorie VALUES (1, 'Primi'), (2, 'Secondi'), (3, 'Bevande');
INSERT INTO prodotti VALUES (1, 1, 'Pasta al pomodoro', 8.5, 100, 0), (2, 1, 'Risotto ai funghi', 10, 100, 0),
  (3, 2, 'Bistecca', 15, 100, 0), (4, 2, 'Frittura di pesce', 13, 100, 0),
  (5, 3, 'Acqua', 1.5, 50, 1), (6, 3, 'Vino rosso', 12, 10, 1), (7, 3, 'Birra', 4, 3, 1);
INSERT INTO varianti VALUES (1, 'Parmigiano', 1), (2, 'Peperoncino', 0.5), (3, 'Funghi', 2), (4, 'Ghiaccio', 0),
  (5, 'Limone', 0.2);
INSERT INTO variantiprodotti VALUES (1, 1), (2, 1), (1, 2), (3, 2), (4, 5), (5, 5), (4, 7);
INSERT INTO camerieri VALUES ('Mario');
INSERT INTO impostazioni VALUES (2, 2, 0, 1.5, 1, 1, 1, 1, 0, 0, 0, 'Cassa');
