// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.util;

public interface Consumer<T> {

    void accept(T t);
}
