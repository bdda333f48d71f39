// Stand-in for Realm Java's engine (see README): the objects of a LIST field.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
