package it.lorveria.ristomanager;

/** Module httputils2service: the app only declares fields of this type and calls none of its members. */
public class httputils2service {
}
