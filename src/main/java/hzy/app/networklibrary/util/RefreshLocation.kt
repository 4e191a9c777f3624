/*
 * Mutable holder for a longitude/latitude pair, several address and city strings, and a
 * force-request flag, all starting at zero, empty or false.
 */
package hzy.app.networklibrary.util

class RefreshLocation {
    var longitude: Double = 0.0
    var latitude: Double = 0.0
    var address: String = ""
    var addressDesc: String = ""
    var addressCity: String = ""
    var city: String = ""
    var area: String = ""
    var isForceRequest: Boolean = false
}
