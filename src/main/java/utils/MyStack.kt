/*
 * Orders operators in shunting-yard fashion: push pops and emits stacked operators of equal or
 * higher priority, stopping at a '(' or function, so opEmitter receives them in output order. A
 * ')' then pops its opener, emitting it only if it is a function. clear emits what remains, top
 * first.
 */
package utils

import io.reactivex.Emitter

internal class MyStack(private val opEmitter: Emitter<OP>?) {
    private var top: OP? = null
    private var ops = ArrayList<OP>()

    /**
     * Returns null on an empty stack, because removeAt(-1) throws.
     */
    private fun pop(): OP? {
        return try {
            val result = ops.lastOrNull()
            ops.removeAt(ops.size - 1)
            top = ops.lastOrNull()
            result
        } catch (e: Exception) {
            null
        }
    }

    fun push(op: OP?) {
        if (op != null) {
            var canPush = top?.canPush(op)
            while (canPush != null && !canPush) {
                (pop() ?: break).let {
                    opEmitter?.onNext(it)
                }
                canPush = top?.canPush(op)
            }
            if (op == OP.Right) {
                if (top != null) {
                    val op = pop()
                    if (op != null && op != OP.Left) opEmitter?.onNext(op)
                }
            } else {
                top = op
                ops.add(op)
            }
        }
    }

    fun clear() {
        for (op in ops.reversed()) {
            opEmitter?.onNext(op)
        }
        ops.clear()
        top = null
    }
}
