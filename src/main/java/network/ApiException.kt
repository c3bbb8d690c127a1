package network

import java.io.IOException

/**
 * A call the app refuses to make (no network, or a host this build may not reach); failed calls
 * report it with code 99999.
 */
class ApiException(message: String) : IOException(message)
