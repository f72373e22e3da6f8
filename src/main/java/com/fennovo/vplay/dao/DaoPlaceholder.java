/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.fennovo.vplay.dao;

class DaoPlaceholder {
}
