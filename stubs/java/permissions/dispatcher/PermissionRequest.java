package permissions.dispatcher;

/**
 * Stand-in replacement for PermissionsDispatcher's PermissionRequest, written for this project
 * from its callers: shown with a rationale, it either asks again (proceed) or gives up (cancel).
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
