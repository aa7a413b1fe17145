/*
 * Breed with a display name and a picture URL, both nullable.
 */
package com.alvaroquintana.domain

data class Dog(val name: String?, val icon: String?)
