/*
 * Groups a route's address array and line array. Each array is stored and returned as the same
 * reference, and is null until set.
 */
package at.pribefen.grazwiki.JSON;

public class RouteInformation
{
	
	public RouteAddress[] getRouteAddress()
	{
		return _routeAddress;
	}
	
	public void setRouteAddress(RouteAddress[] _routeAddress)
	{
		this._routeAddress = _routeAddress;
	}
	
	public RouteLine[] getRouteLine()
	{
		return _routeLine;
	}
	
	public void setRouteLine(RouteLine[] routes)
	{
		this._routeLine = routes;
	}
	
	private RouteAddress[] _routeAddress;
	
	private RouteLine[] _routeLine;
	
}
