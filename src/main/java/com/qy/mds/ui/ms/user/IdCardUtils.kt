/*
 * Validates a mainland ID number in two stages. A regex accepts either the 18-character form or
 * the 15-character all-digit form. The 18-character form has a 18/19/20 century, bounded month and
 * day, and a final digit or X. Only 18-character inputs then reach verifyChecksum, which
 * recomputes the last character from the first 17 digits.
 */
package com.qy.mds.ui.ms.user

object IdCardUtils {
    // 校验中华人民共和国大陆身份证的规则
    // 简单检查格式：18位或15位
    // 详细检查：18位身份证的校验位
    fun check(idCard: String): Boolean {
        if (idCard.isBlank()) return false

        // 规则 1: 校验格式：18位数字或17位数字+X，或15位数字
        val patten = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}$)".toRegex()
        if (patten.matches(idCard) == false) {
            return false
        }

        // 规则 2: 针对 18 位身份证的校验位进行详细校验
        if (idCard.length == 18) {
            return verifyChecksum(idCard)
        }

        // 15位身份证格式校验通过
        return true
    }

    /**
     * 详细校验 18 位身份证的校验位
     */
    private fun verifyChecksum(idCard: String): Boolean {
        // 1. 定义加权因子（前17位对应的系数）
        val weightFactors = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        // 2. 定义校验值对应表（0-10，X使用字符'X'表示）
        val checkCodes = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')

        var sum = 0

        // 3. 计算前17位与加权因子乘积的和
        for (i in 0 until 17) {
            val charAt = idCard[i]
            if (charAt.isDigit() == false) {
                return false // 前17位必须是数字
            }
            val digit = charAt.digitToInt()
            sum += digit * weightFactors[i]
        }

        // 4. 根据模11的结果计算对应的校验位
        val mod11 = sum % 11
        // The sum is non-negative, so mod11 is always 0–10 and indexes the 11-entry table. For
        // example, a sum of 123 gives 123 % 11 = 2, which selects 'X'.
        val calculatedCheckCode = checkCodes[mod11]

        // 5. 获取实际的校验位（第18位）并转换为大写
        val actualCheckCode = idCard[17].uppercaseChar()

        // 6. 比较计算出来的校验位与实际的校验位
        return calculatedCheckCode == actualCheckCode
    }
}
