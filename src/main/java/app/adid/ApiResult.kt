package app.adid

/**
 * A backend answer, read only for its code.
 */
class ApiResult {
    var code: Int = 0
}
