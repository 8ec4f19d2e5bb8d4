/*
 * Exceptions the wrapper throws: fixed messages for handle and attachment states, a file read
 * failure naming the file, and Core carrying a native type and code.
 */
package com.selrolix.aurea

open class AuException(message: String) : Exception(message) {

    class AlreadyAttached() : AuException("Already attached")
    class NotAttached() : AuException("Not attached")
    class InvalidHandle() : AuException("Invalid handle")
    class Destroyed() : AuException("Released")
    class InvalidContext() : AuException("Invalid context")

    class FileReadException(filename: String) : AuException("Cannot read file $filename")

    class Core(val type: Int, val code: Int, message: String) : AuException(message)
}
