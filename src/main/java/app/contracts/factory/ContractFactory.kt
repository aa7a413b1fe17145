/*
 * Static factory that wraps the given name in a new Named.
 */
package app.contracts.factory

object ContractFactory {

    @JvmStatic
    fun create(name: String): Named = Named(name)
}
