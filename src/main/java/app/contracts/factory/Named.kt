/*
 * Immutable value holder carrying one name string, set at construction.
 */
package app.contracts.factory

class Named(val name: String)
