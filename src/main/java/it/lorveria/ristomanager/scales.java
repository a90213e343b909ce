package it.lorveria.ristomanager;

/** Module scales: the app only declares fields of this type and calls none of its members. */
public class scales {
}
