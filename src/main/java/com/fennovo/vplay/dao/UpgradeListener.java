package com.fennovo.vplay.dao;

/**
 * Lets the upgrade routine create and drop tables through DaoMaster. owner is stored but not read
 * here.
 */
class UpgradeListener implements  c.b.b.a.a.a_2.a_3{
    final UpgradeOpenHelper owner;

    UpgradeListener(UpgradeOpenHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(g.b.a.a.a_2 db, boolean ifNotExists) {
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void b(g.b.a.a.a_2 db, boolean ifExists) {
        DaoMaster.dropAllTables(db, ifExists);
    }
}
