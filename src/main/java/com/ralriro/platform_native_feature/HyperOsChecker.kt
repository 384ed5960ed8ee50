package com.ralriro.platform_native_feature

object HyperOsChecker {
    fun isHyperOs(): Boolean = TODO()
}
