/*
 * Plain holder pairing a score range with its message and id.
 */
package fenbevia.me.`fun`.projects.lovemeornot.Model

class Result(val scoreRange: Int, val message: String, val id: Int) {

    constructor() : this(0, "", 0)
}
