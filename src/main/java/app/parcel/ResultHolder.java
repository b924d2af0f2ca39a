/*
 * Holds one StatusResult in a public mutable field that stays null until assigned.
 */
package app.parcel;

/** 持有一个 StatusResult。 */
public final class ResultHolder {
    public StatusResult result;
}
