/*
 * Composes two changesets one step pair at a time, with a as the earlier change and b applied
 * after it. Each call reads the current steps of a and b, writes one output step into result and
 * nulls or shortens the inputs. A caller can therefore loop until both inputs are used up; every
 * branch here nulls at least one of them.
 */
package briletia.office.wp.cooporation;

/**
 * Merges one step each from a and b into result. An input that is fully consumed gets a null
 * opcode, and a partly consumed one is shortened.
 */
public class ComposeApply implements ApplyZip
{
	protected ComposeApply(){}

	@Override
	public void apply(Operation a, Operation b, boolean behavior, Operation result)
	{
		// A delete from a passes through before b is looked at.
		if(a.getOp() == Opcode.delete)
		{
			Changeset.copyOp(result, a);
			a.setOp(null);
		}
		else if (a.getOp() == null) {
			Changeset.copyOp(result, b);
			b.setOp(null);
		}
		else if (b.getOp() == null) {
			Changeset.copyOp(result, a);
			a.setOp(null);
		}
		else {
			switch (b.getOp())
			{
				// Emits a's opcode for the overlap and shortens whichever side is longer.
				case retain:{
					// Example: a =5 with b =3 gives result =3 and leaves a at =2. a +2 with b =2
					// gives +2 and uses up both, since the zero-length rest of a is nulled.
					int k = a.getLength();
					int g = b.getLength();
					if (g > k) {
						result.setOp(a.getOp());
						result.setLength(k);
						a.setOp(null);
						//操作的长度变为剩余没有操作的长度
						b.setLength(g - k);
					}
					else {
						result.setOp(a.getOp());
						result.setLength(g);
						b.setOp(null);
						a.setLength(k - g);

						if (a.getLength() == 0) {
							a.setOp(null);
						}
					}
				}
				break;
				// b's insert is emitted before any more of a is consumed.
				case insert:{
					Changeset.copyOp(result, b);
					b.setOp(null);
				}
				break;
				case delete:{
					int k = a.getLength();
					int g = b.getLength();
					// Over a's retain this emits a delete. Over a's insert nothing is emitted;
					// e.g. a +3, b -5 leaves b at -2.
					if (g > k) {
						if (a.getOp() == Opcode.retain) {
							result.setOp(Opcode.delete);
							result.setLength(k);
						}
						b.setLength(g - k);
						a.setOp(null);
					}
					else {
						if (a.getOp() == Opcode.retain) {
							result.setOp(Opcode.delete);
							result.setLength(g);
						}
						a.setLength(k - g);
						b.setOp(null);

						if (a.getLength() == 0) {
							a.setOp(null);
						}
					}
				}
				break;
				default:{
					if (b.getOp() == null) {
						Changeset.copyOp(result, a);
						a.setOp(null);
					}
				} break;
			}
		}
	}
}
