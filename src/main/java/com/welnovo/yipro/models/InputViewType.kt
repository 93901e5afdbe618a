/*
 * Lists the kinds of input control a script parameter can request.
 */
package com.welnovo.yipro.models

enum class InputViewType {
    numeric,
    select,
    onOff
}
