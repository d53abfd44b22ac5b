/*
 * Declares an abstract mediator subtype that adds no members.
 */
package base.proxy.mediator;

public abstract class BJMProxyPayMediator extends BJMProxyMediator {
}
