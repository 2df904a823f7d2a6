// Stand-in for Firebase's DatabaseReference: a path, '/' between its keys, in the in-memory FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    // a child under a new key, later keys sorting after earlier ones
    public DatabaseReference push() {
        return child(database.newKey());
    }

    // the current value once, then again after each change of the value at this path
    public void addValueEventListener(ValueEventListener listener) {
        database.watch(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }

    // null removes the value
    public void setValue(Object value) {
        // Returns nothing here, where Firebase returns a Task that completes once the server has
        // the write.
        database.write(path, value);
    }
}
