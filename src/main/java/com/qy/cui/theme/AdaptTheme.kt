/*
 * Declares AdaptTheme as an empty class with no members or behaviour.
 */
package com.qy.cui.theme

class AdaptTheme
