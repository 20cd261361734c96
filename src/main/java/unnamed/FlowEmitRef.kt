/*
 * Wraps FlowCollector2.emit as a suspend function-reference object, so emitting a value can be
 * passed around as a function.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to FlowCollector2.emit
object FlowEmitRef : FunctionReferenceImpl(3, FlowCollector2::class.java, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0), suspend (FlowCollector2<Any?>, Any?) -> Unit {
	override suspend fun invoke(p1: FlowCollector2<Any?>, p2: Any?) {
		p1.emit(p2)
	}
}
