// Stand-in for the messaging SDK's FilesTable: the load states of a shared file.
package com.evdedex.infra.database.tables;

public class FilesTable {
    public enum LoadStatus {
        NOT_STARTED, COMPLETED
    }
}
